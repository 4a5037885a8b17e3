/*
 * Declares an abstract strategy whose integer kind decides what toString prints, and leaves
 * comparison, curve evaluation, event, swap, thread-binding and serialization hooks to subclasses.
 * Static helpers reject classes that cannot be instantiated, grow an array capacity and build a
 * curve object from positions and value rows. The final view methods wrap this object in an f0_2.
 */
package app.background.tasks;

import checks.Preconditions;

import errors.ErrorThrower;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Map;

import runtime.ErrorEvent;

import app.future.CellRef;
import app.future.EntryRef;
import app.future.RowRef;

import strategy.Strategy;

import describers.InstanceDescriber;

import retrofit2.f0_2;
import retrofit2.t0_2;

import doubles.DoubleArrayTable;
import doubles.DoubleTable;
import doubles.DoubleValue;

import keys.CellValue;
import keys.KeyRef;
import keys.ValueRef;

public abstract class BaseStrategy implements Strategy {

    /**
     * Read only by toString: kind 5 prints value(), kind 13 prints describeInstance(), and any
     * other kind falls back to Object's form.
     */
    public int kind;

    public BaseStrategy(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is ignored; the Object and ErrorThrower constructors delegate here with
     * kinds 1 and 9 and ignore their own arguments.
     */
    public BaseStrategy(int kind, int unused) {
        this.kind = kind;
    }

    public BaseStrategy(Object item) {
        this(1, 0);
    }

    public BaseStrategy(ErrorThrower thrower) {
        this(9, 0);
    }

    /**
     * The interface test must come first, because getModifiers also reports interfaces as abstract
     * and they would otherwise get the abstract-class message.
     */
    public static void checkInstantiable(Class<?> clazz) {
        int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + clazz.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + clazz.getName());
        }
    }

    public static int newCapacity(int current, int min) {
        // A negative min means the requested size has already overflowed int.
        if (min < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        } else {
            // Grows by about half plus one, so a current capacity of 10 gives 10 + 5 + 1 = 16.
            int newCapacity = current + (current >> 1) + 1;
            if (newCapacity < min) {
                // If that is still short, rounds min up to a power of two: min 20 gives
                // highestOneBit(19) = 16, shifted to 32, and min 16 gives 8 shifted to 16.
                newCapacity = Integer.highestOneBit(min - 1) << 1;
            }

            // Either step can overflow, as when min is above 2^30 and the shift reaches
            // Integer.MIN_VALUE, so a negative result is clamped to Integer.MAX_VALUE.
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }

            return newCapacity;
        }
    }

    // A single position always takes the single-value form.
    public static BaseStrategy createCurve(int mode, double[] positions, double[][] values) {
        if (positions.length == 1) {
            mode = 2;
        }
        // Mode 0 builds a DoubleTable, mode 2 builds a single DoubleValue, and any other mode
        // builds a DoubleArrayTable.
        if (mode != 0) {
            if (mode != 2) {
                DoubleArrayTable table = new DoubleArrayTable(2, 0);
                // The buffer is sized from the first row, so values must be non-empty here.
                int length = values[0].length;
                table.buffer = new double[length];
                table.positions = positions;
                table.values = values;
                if (length > 2) {
                    double previous = 0.0;
                    int index = 0;
                    while (index < positions.length) {
                        double current = values[index][0];
                        if (index > 0) {
                            Math.hypot(current - previous, current - previous);
                        }
                        index++;
                        previous = current;
                    }
                }
                return table;
            }
            // Only the first position and the first value row are kept, so both arrays need at
            // least one element.
            double position = positions[0];
            double[] first = values[0];
            DoubleValue single = new DoubleValue(2, 0);
            single.position = position;
            single.values = first;
            return single;
        }
        return new DoubleTable(positions, values);
    }

    public abstract boolean equalRows(RowRef ensureCapacity, Object index, Object current);

    public abstract boolean equalColumns(KeyRef ensureCapacity, Object index, Object oldIndex);

    public abstract boolean equalEntries(RowRef ensureCapacity, EntryRef index, EntryRef positionToRemove);

    public abstract boolean equalValues(KeyRef ensureCapacity, ValueRef index, ValueRef valueList);

    public abstract boolean equalCells(RowRef position, CellRef idx, CellRef previousKeysView);

    public abstract boolean equalCellValues(KeyRef arrayWrapper, CellValue o1, CellValue o2);

    public abstract BaseStrategy withValue(Object concurrencyLevel);

    public abstract double evaluate(double cost);

    public abstract void getValues(double first, double[] previous);

    public abstract double[] getPoints();

    public abstract void getFloatValues(double x, float[] y);

    public abstract void getSlopes(double x, double[] y);

    public abstract Object value();

    public abstract void handleEvent(ErrorEvent load);

    public abstract void handleThrowable(Throwable component);

    public abstract void swapEntries(EntryRef from, EntryRef to);

    public abstract void bindThread(EntryRef clazz, Thread superclass);

    public abstract void swapValues(ValueRef key, ValueRef value);

    public abstract void bindThreadValue(ValueRef rowRef, Thread rowSet);

    @SuppressWarnings("rawtypes")
    public abstract Map asMap();

    public abstract ValueRef getValueRef(KeyRef rowIdx);

    public abstract CellValue getCellValue(KeyRef rowIdx);

    public abstract void writeValue(t0_2 writers, Object object) throws IOException;

    public abstract Object create();

    public abstract Object newInstance(Class targetType) throws IllegalAccessException, InvocationTargetException;

    /**
     * asValueView and asKeyView differ only in the flag passed to f0_2, 0 here and 1 there.
     */
    public final f0_2 asValueView() {
        return new f0_2(this, 0);
    }

    public final f0_2 asKeyView() {
        return new f0_2(this, 1);
    }

    public final f0_2 builderForValues() {
        // The checked count is the fixed constant 2 rather than a caller's argument.
        Preconditions.checkNonNegative(2, "expectedValuesPerKey");
        return new f0_2(this);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 5:
                return value().toString();
            case 13:
                return describeInstance();
            default:
                return super.toString();
        }
    }

    public final String describeInstance() {
        // The cast needs this to be an InstanceDescriber; on any other subclass with kind 13 it
        // throws ClassCastException.
        Class type = ((InstanceDescriber) this).type;
        Appendable string = new StringBuilder();
        // StringBuilder does not throw IOException, but the Appendable type forces the catch.
        try {
            string.append("an instance of ");
            string.append(type.getName());
        } catch (IOException e) {
            throw new RuntimeException("Could not write description", e);
        }

        return string.toString();
    }
}
