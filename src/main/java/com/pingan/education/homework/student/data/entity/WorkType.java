package com.pingan.education.homework.student.data.entity;

/**
 * Kind of homework page the student homework detail screen shows; sent as its ordinal.
 */
public enum WorkType {
    WORK_FAULTS
}
