/*
 * Gives each LoadState a switch case number by ordinal: STARTED 1, COMPLETED 2, CANCELED 3. A
 * state not set in the static block keeps 0.
 */
package ru.brararen.chgk.data.image;

// Case indices for switch statements over LoadState.
public final class DownloadStatusSwitchMap {
    public static final int[] LOAD_STATE = new int[LoadState.values().length];

    static {
        LOAD_STATE[LoadState.STARTED.ordinal()] = 1;
        LOAD_STATE[LoadState.COMPLETED.ordinal()] = 2;
        LOAD_STATE[LoadState.CANCELED.ordinal()] = 3;
    }
}
