/*
 * Aliases that let picker code use the app.popup dialog classes under their own names.
 */
package picker

typealias BirthdayPickerDialog = app.popup.BirthdayPickerDialog
typealias CityPickerDialog = app.popup.CityPickerDialog
typealias ConstellationPickerDialog = app.popup.ConstellationPickerDialog
typealias GenderPickerDialog = app.popup.GenderPickerDialog
typealias GradePickerDialog = app.popup.GradePickerDialog
typealias PenfriendPickerDialog = app.popup.PenfriendPickerDialog
