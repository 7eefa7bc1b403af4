package com.pingan.education.core.event;

/** Posted when the subject being checked changes; screens waiting for it finish. */
public class CheckSubjectEvent {
}
