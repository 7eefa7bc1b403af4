/*
 * One process-wide instance, created lazily by the holder class on the first get, holds at most
 * one NoteListEvent. The list screen registers itself with setNoteEvent, and a second registration
 * replaces the first. The detail screen calls the four forwarding methods with a list position
 * and, for a removed copy, the source id. clear drops the reference that the static instance would
 * otherwise keep.
 */
package com.pingan.education.classroom.classreport.note;

/**
 * Relays changes made on the note detail screen to the list that opened it. Without a listener
 * every call does nothing.
 */
public class NoteListProxy {
    private NoteListEvent mEvent;

    private NoteListProxy() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, on the first call to get.
     */
    private static final class SingletonHolder {
        private static final NoteListProxy INSTANCE = new NoteListProxy();
    }

    public static NoteListProxy get() {
        return SingletonHolder.INSTANCE;
    }

    public void setNoteEvent(NoteListEvent event) {
        mEvent = event;
    }

    public void clear() {
        mEvent = null;
    }

    public void removeMyNote(int position) {
        if (mEvent != null) {
            mEvent.onMyNoteRemoved(position);
        }
    }

    public void removeMyCopyNote(int position, String fromId) {
        if (mEvent != null) {
            mEvent.onMyCopyNoteRemoved(position, fromId);
        }
    }

    public void updatePraiseState(int position, boolean isPraised) {
        if (mEvent != null) {
            mEvent.onRecNotePraiseStateChanged(position, isPraised);
        }
    }

    public void copyRecNote(int position) {
        if (mEvent != null) {
            mEvent.onRecNoteCopied(position);
        }
    }

    public interface NoteListEvent {
        void onMyNoteRemoved(int position);

        void onMyCopyNoteRemoved(int position, String fromId);

        void onRecNotePraiseStateChanged(int position, boolean isPraised);

        void onRecNoteCopied(int position);
    }
}
