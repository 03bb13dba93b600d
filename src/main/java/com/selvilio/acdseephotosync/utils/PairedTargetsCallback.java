/*
 * Listener contract for changes to paired targets: adds, updates and removals, plus status changes
 * reported either with full properties or with just a key and an online flag.
 */
package com.selvilio.acdseephotosync.utils;

import com.selvilio.acdseephotosync.classes.PairedTargetProperties;

public interface PairedTargetsCallback {
    void PairedTargetAdded(PairedTargetProperties pairedTargetProperties);
    void PairedTargetUpdated(PairedTargetProperties pairedTargetProperties);
    void PairedTargetRemoved(PairedTargetKey pairedTargetKey);
    void ServerStatusChanged(PairedTargetProperties pairedTargetProperties);
    void ServerStatusChanged(PairedTargetKey pairedTargetKey,
                                    boolean isOnline);

}
