/*
 * Defines an AppError subtype built with the fixed code 10024.
 */
package unnamed

class ErrorEvent : AppError(10024)
