package ru.brararen.chgk.data.date;

/**
 * Adds nothing to DateMapper and behaves exactly like it.
 */
public class DefaultRepository extends DateMapper {}
