/*
 * Plain holder for a theme string and a type string, nested in ColorTheme.
 */
package de.nortemex.jungapp.themes

class SvTheme(val theme: String, val type: String)
