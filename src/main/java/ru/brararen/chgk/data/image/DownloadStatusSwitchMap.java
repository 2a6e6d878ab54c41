package ru.brararen.chgk.data.image;

// Case indices for switch statements over DownloadStatus.
public final class DownloadStatusSwitchMap {
    /**
     * Indexed by ordinal. Any status not set below stays 0, which a switch sends to its default
     * branch.
     */
    public static final int[] $SwitchMap$ru$brararen$chgk$data$image$DownloadStatus = new int[DownloadStatus.values().length];

    static {
        $SwitchMap$ru$brararen$chgk$data$image$DownloadStatus[DownloadStatus.STARTED.ordinal()] = 1;
        $SwitchMap$ru$brararen$chgk$data$image$DownloadStatus[DownloadStatus.COMPLETED.ordinal()] = 2;
        $SwitchMap$ru$brararen$chgk$data$image$DownloadStatus[DownloadStatus.CANCELED.ordinal()] = 3;
    }
}
