/*
 * Makes popup.BasePickerDialog reachable as app.base.BasePickerDialog.
 */
package app.base

typealias BasePickerDialog = popup.BasePickerDialog
