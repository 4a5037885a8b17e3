/*
 * Packs many unrelated orderings into one Comparator. The constructor stores a case number, and
 * compare() casts both arguments to the types that case expects, so each instance keeps one fixed
 * ordering. Several cases sort in descending order by swapping left and right. Case 7 builds fresh
 * instances of this class with cases 11 to 16 to pick the largest element of each list and to
 * chain tie-breaks. Case numbers without an explicit branch fall to the last one, which compares
 * Uuid values.
 */
package androidx.compose.ui.node;

import androidx.compose.ui.text.android.LayoutIntrinsics_androidKt;

import widget.SortKeyEntry;

import timing.TimedEntry;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import keys.KeyHolder;
import keys.NamedKey;

import kotlin.Pair;
import kotlin.uuid.Uuid;

import storage.TextCodec;

import selection.Comparables;
import selection.ConstraintTable;
import selection.Indexed;
import selection.Ranked;
import selection.ScoredEntry;

import ranking.Rank;

import metrics.Measurement;

import s7.d0_2;
import s7.v1_2;

import model.Payload;

import records.NodeEntry;
import records.TimedValue;

public final class b_2 implements Comparator {
    /**
     * Set once at construction, so every compare call on one instance applies the same ordering,
     * which sorting requires.
     */
    public final int a;

    public b_2(int classId) {
        this.a = classId;
    }

    // Compares with the ordering selected by the case number given at construction.
    @Override
    public final int compare(Object left, Object right) {
        int i = this.a;
        switch (i) {
            case 0:
                return LayoutNode.a((LayoutNode) left, (LayoutNode) right);
            case 1:
                return LayoutIntrinsics_androidKt.a((Pair) left, (Pair) right);
            case 2:
                String str = (String) left;
                String otherStr = (String) right;
                // Orders by the integer before the first colon, so "10:a" against "9:b" gives 10 -
                // 9 = 1, which is numeric and not text order; a prefix that is not an integer
                // throws NumberFormatException.
                return Integer.parseInt(str.split(":")[0]) - Integer.parseInt(otherStr.split(":")[0]);
            case 3:
                byte[] bytes = (byte[]) left;
                byte[] otherBytes = (byte[]) right;
                // Shorter arrays sort first, and only arrays of equal length are compared byte by
                // byte using signed values. For example, {1,2} against {1,3} gives -1, {9} against
                // {1,1} gives -1 by length, and a byte of -128 sorts before 1.
                if (bytes.length == otherBytes.length) {
                    for (i = 0; i < bytes.length; i++) {
                        if (bytes[i] != otherBytes[i]) {
                            return bytes[i] - otherBytes[i];
                        }
                    }
                    return 0;
                }
                return bytes.length - otherBytes.length;
            case 4:
                TimedEntry timedEntry = (TimedEntry) left;
                TimedEntry otherTimedEntry = (TimedEntry) right;
                long diff = timedEntry.timestamp - otherTimedEntry.timestamp;
                // Equal timestamps defer to compareOrder; otherwise the sign comes from comparing
                // the timestamps directly rather than from narrowing the long difference to int.
                return diff == 0 ? timedEntry.compareOrder(otherTimedEntry) : timedEntry.timestamp >= otherTimedEntry.timestamp ? 1 : -1;
            case 5:
                Payload payload = (Payload) left;
                // Right minus left, so higher priority sorts first: priority 5 against 2 gives -3.
                return ((Payload) right).priority - payload.priority;
            case 6:
                // Each list is compared by its largest element; Collections.max throws
                // NoSuchElementException on an empty list.
                return ((Ranked) Collections.max((List) left)).compareRank((Ranked) Collections.max((List) right));
            case 7:
                // Best entry by the primary ordering, then list size, then best entry by the secondary ordering.
                List list = (List) left;
                List otherList = (List) right;
                // Cases 11 to 13 all apply the primary ordering and 14 to 16 the secondary one, so
                // these separate instances order identically within each group; an empty list
                // makes max throw.
                Comparables best = (Comparables) Collections.max(list, new b_2(11));
                Comparables otherBest = (Comparables) Collections.max(otherList, new b_2(12));
                return d0_2.f(new b_2(13).compare(best, otherBest)).a(list.size(), otherList.size())
                        .b((Comparables) Collections.max(list, new b_2(14)), (Comparables) Collections.max(otherList, new b_2(15)),
                        new b_2(16)).e();
            case 8:
                // Only the first element of each list counts, so an empty list throws
                // IndexOutOfBoundsException.
                return ((ScoredEntry) ((List) left).get(0)).compareScore((ScoredEntry) ((List) right).get(0));
            case 9:
                Indexed indexed = (Indexed) ((List) left).get(0);
                Indexed otherIndexed = (Indexed) ((List) right).get(0);
                return Integer.compare(indexed.index, otherIndexed.index);
            case 10:
                Integer num = (Integer) left;
                Integer otherNum = (Integer) right;
                v1_2 order = ConstraintTable.ORDER;
                int result = -1;
                // -1 (no value) sorts before every other value, and two -1 values tie. For example,
                // [5, -1, 2] sorts to [-1, 2, 5].
                if (num.intValue() == -1) {
                    if (otherNum.intValue() == -1) {
                        result = 0;
                    }
                } else if (otherNum.intValue() == -1) {
                    result = 1;
                } else {
                    // When neither value is -1, plain subtraction decides: 2 against 5 gives -3.
                    result = num.intValue() - otherNum.intValue();
                }
                return result;
            case 11:
            case 12:
            case 13:
                // Cases 11, 12 and 13 give the same primary ordering.
                return Comparables.comparePrimary((Comparables) left, (Comparables) right);
            case 14:
            case 15:
            case 16:
                return Comparables.compareSecondary((Comparables) left, (Comparables) right);
            case 17:
                return ((Measurement) left).rank - ((Measurement) right).rank;
            case 18:
                return Float.compare(((Measurement) left).weight, ((Measurement) right).weight);
            case 20:
                // The arguments are swapped, so a higher level sorts first.
                return Integer.compare(((Rank) right).level, ((Rank) left).level);
            case 21:
                return Integer.compare(((NodeEntry) left).node.depth, ((NodeEntry) right).node.depth);
            case 22:
                return Long.compare(((TimedValue) left).time, ((TimedValue) right).time);
            case 23:
                SortKeyEntry sortKeyEntry = (SortKeyEntry) left;
                SortKeyEntry otherSortKeyEntry = (SortKeyEntry) right;
                // Higher count sorts first, then name ascending, then key ascending.
                i = Integer.compare(otherSortKeyEntry.count, sortKeyEntry.count);
                if (i == 0) {
                    i = sortKeyEntry.name.compareTo(otherSortKeyEntry.name);
                    if (i == 0) {
                        return sortKeyEntry.key.compareTo(otherSortKeyEntry.key);
                    }
                }
                return i;
            case 24:
                sortKeyEntry = (SortKeyEntry) left;
                otherSortKeyEntry = (SortKeyEntry) right;
                // Higher score sorts first, and ties are broken by name and then key in descending
                // order, the reverse of case 23's tie-breaks.
                i = Integer.compare(otherSortKeyEntry.score, sortKeyEntry.score);
                if (i == 0) {
                    i = otherSortKeyEntry.name.compareTo(sortKeyEntry.name);
                    if (i == 0) {
                        return otherSortKeyEntry.key.compareTo(sortKeyEntry.key);
                    }
                }
                return i;
            case 25:
                // The most recently modified file sorts first; lastModified returns 0 for a
                // missing file, so such files sort last.
                return Long.compare(((File) right).lastModified(), ((File) left).lastModified());
            case 26:
                return ((NamedKey) ((KeyHolder) left)).name.compareTo(((NamedKey) ((KeyHolder) right)).name);
            case 27:
                File file = (File) left;
                File otherFile = (File) right;
                Charset charset = TextCodec.CHARSET;
                // Compares only the first PREFIX_LENGTH characters of each name, so a shorter name
                // makes substring throw StringIndexOutOfBoundsException.
                return file.getName().substring(0, TextCodec.PREFIX_LENGTH).compareTo(otherFile.getName().substring(0, TextCodec.PREFIX_LENGTH));
            case 28:
                File newerFile = (File) left;
                File olderFile = (File) right;
                Charset nameCharset = TextCodec.CHARSET;
                // Compares full names in reverse text order, so "b" sorts before "a".
                return olderFile.getName().compareTo(newerFile.getName());
            default:
                // Reached by case 19 and by every number outside 0 to 28.
                return Uuid.a((Uuid) left, (Uuid) right);
        }
    }
}
