/*
 * Holds integer resource ids for array resources in public static fields. The only constructor is
 * private, so the class is never instantiated and its fields are reached statically.
 */
package com.solrodor.kmzs;

public final class R$array {
  private R$array() {
  }

  public static int aippt_language_labels = 2130903040;

  public static int aippt_style_labels = 2130903042;

  public static int aippt_page_range_labels = 2130903041;

  public static int talent_gender_values = 2130903052;

  public static int talent_age = 2130903044;

  public static int talent_body = 2130903049;

  public static int talent_appearance_values = 2130903048;

  public static int talent_appearance = 2130903047;

  public static int talent_gender = 2130903051;

  public static int talent_age_values = 2130903046;

  public static int talent_body_values = 2130903050;

  public static int talent_age_sub = 2130903045;
}
