package ru.brararen.chgk.data.image;

// Case indices for switch statements over LoadState.
public final class DownloadStatusSwitchMap {
    /**
     * Indexed by ordinal. Any status not set below stays 0, which a switch sends to its default
     * branch.
     */
    public static final int[] $SwitchMap$ru$brararen$chgk$data$image$LoadState = new int[LoadState.values().length];

    static {
        $SwitchMap$ru$brararen$chgk$data$image$LoadState[LoadState.STARTED.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$data$image$LoadState[LoadState.COMPLETED.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$data$image$LoadState[LoadState.CANCELED.ordinal()] = 3;
    }
}
