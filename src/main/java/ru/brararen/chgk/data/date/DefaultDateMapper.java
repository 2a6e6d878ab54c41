/*
 * Concrete subclass of DateMapper that declares no members of its own.
 */
package ru.brararen.chgk.data.date;

public class DefaultDateMapper extends DateMapper {}
