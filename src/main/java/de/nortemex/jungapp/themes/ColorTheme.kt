/*
 * Holds an SvTheme and four app colour strings, filled by Gson from JSON.
 */
package de.nortemex.jungapp.themes

class ColorTheme(val svTheme: SvTheme, val appBackgroundColor: String, val appBackgroundTextColor: String, val appHighlightColor: String, val appNotSelectedColor: String)
