package com.pingan.education.examination.base.data.entity;

/**
 * The student's rank over the recent exams of a subject.
 */
public class RankChangeEntity extends BaseDetailEntity {
}
