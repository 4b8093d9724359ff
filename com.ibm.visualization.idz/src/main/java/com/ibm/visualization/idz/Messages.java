/*
 * Holds the plugin's localized UI strings as static fields. The NLS base class fills these fields
 * from a properties bundle once, when the class is first loaded. The action classes read the
 * fields directly to label menus, find prompts, dialogs and print messages.
 */
package com.ibm.visualization.idz;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * NLS resolves this base name to messages.properties and its locale variants, such as
   * messages_de.properties, in the same package.
   */
  private static final String BUNDLE_NAME = "com.ibm.visualization.idz.messages";//$NON-NLS-1$
  
  /**
   * Each public static String field receives the value whose key in the bundle matches the field
   * name exactly, so renaming a field without renaming its key leaves that message unresolved.
   */
  public static String DEFAULT_PROGRAM_CONTROL_FLOW_VIEW_DESCRIPTION;
  public static String DEFAULT_DATA_FLOW_VIEW_DESCRIPTION;
  
  public static String MENU_REFRESH;
  
  public static String MENU_NEXT;
  public static String MENU_PREVIOUS;
  public static String MENU_ZOOM_IN;
  public static String MENU_ZOOM_OUT;
  public static String MENU_ZOOM_RESET;
  public static String MENU_ZOOM_TO_FIT;
  
  public static String MENU_PRINT;
  
  public static String FIND_TEXT;
  public static String FIND_NO_MATCHES_FOUND;
  public static String FIND_NO_MORE_MATCHES_FOUND;

  public static String MENU_CONTROL_FLOW_FROM_HERE;
  public static String MENU_CONTROL_FLOW_TO_HERE;
  public static String MENU_CONTROL_FLOW_SHOW_ALL;
  public static String MENU_CONTROL_FLOW_FROM_HERE_TO_THERE; 

  public static String DIALOG_TITLE;
  public static String DIALOG_PARTONE_MESSAGE;
  public static String DIALOG_PARTTWO_MESSAGE;

  public static String MENU_FILTER_NODES;

  public static String MENU_HIDE_EXIT_NODES;
  public static String MENU_SHOW_EXIT_NODES;
  
  public static String MENU_DATA_FLOW_THIS_NODE;
  
  public static String PRINT_JOB;
  
  public static String PRINT_COMPLETE_TITLE;
  public static String PRINT_COMPLETE_MESSAGE;
  
  public static String PRINT_DATA_FLOW_COMPLETE_MESSAGE;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The class only carries static fields, so it is never instantiated.
   */
  private Messages() {
  }
}
