/*
 * A BaseModifiers subclass whose static block builds a PUBLIC and PROTECTED modifier set, and a
 * joiner, when the class initializes.
 */
package app.processor;

import javax.lang.model.element.Modifier;

import app.codegen.BaseModifiers;

import app.collect.ModifierSets;

import app.code.Joiners;

public final class ElementModifiers extends BaseModifiers {
  static {
      ModifierSets.of(Modifier.PUBLIC, Modifier.PROTECTED);
      Joiners.of("$S", ": ");
  }
}
