package com.pingan.education.homework.student.data.event;

/**
 * Posted when the teacher chooses to see the report after correcting; the correction and question
 * screens finish on it.
 */
public class CheckReportEvent {
}
