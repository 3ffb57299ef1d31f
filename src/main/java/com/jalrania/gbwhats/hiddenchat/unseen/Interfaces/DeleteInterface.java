/*
 * Callback for removing the list entry at a given position.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.Interfaces;

public interface DeleteInterface {
    void onDelete(int position);
}
