/*
 * Plain mutable holder for one exam row in the review list, filled through the no-argument
 * constructor and setters or through the all-fields constructor. Counts and codes are kept as
 * strings: ReviewListAdapter compares type and status as text and parses arbitrationNumber and
 * problemNumber with Integer.parseInt. Nothing here validates or copies its inputs.
 */
package com.pingan.education.examination.reviewlist.data.entity;

import com.pingan.education.examination.base.data.entity.SubjectQuestionsEntity;

import java.util.List;

public class ReviewListEntity {
	//id
	private String id;

	//名称
	private String examName;

	//类型 1 校内  2 校外
	private String type;

	//状态
	private String status;

	//创建者
	private String creater;

	//是否是仲裁员
	private Boolean isArbitrator;

	//结束时间
	private String endTime;

	//已阅人数
	private String readNumber;

	//待仲裁数量
	private String arbitrationNumber;

	//问题数量
	private String problemNumber;

	/**
	 * Holds the list reference it was given; getSubjectList hands back that same list, so changes
	 * through either side are shared.
	 */
	private List<SubjectQuestionsEntity> subjectList;

	public ReviewListEntity(){}

	/**
	 * Arguments follow the field declaration order one to one; nulls are stored as given.
	 */
	public ReviewListEntity(String id, String examName, String type, String status, String creater, Boolean isArbitrator, String endTime, String readNumber, String arbitrationNumber, String problemNumber, List<SubjectQuestionsEntity> subjectList) {
		this.id = id;
		this.examName = examName;
		this.type = type;
		this.status = status;
		this.creater = creater;
		this.isArbitrator = isArbitrator;
		this.endTime = endTime;
		this.readNumber = readNumber;
		this.arbitrationNumber = arbitrationNumber;
		this.problemNumber = problemNumber;
		this.subjectList = subjectList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	/**
	 * Boxed Boolean, so this can return null; the adapter treats null the same as false by testing
	 * Boolean.TRUE.equals.
	 */
	public Boolean getIsArbitrator() {
		return isArbitrator;
	}

	public void setIsArbitrator(Boolean arbitrator) {
		isArbitrator = arbitrator;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getReadNumber() {
		return readNumber;
	}

	public void setReadNumber(String readNumber) {
		this.readNumber = readNumber;
	}

	public String getArbitrationNumber() {
		return arbitrationNumber;
	}

	public void setArbitrationNumber(String arbitrationNumber) {
		this.arbitrationNumber = arbitrationNumber;
	}

	/**
	 * Returned as raw text; callers that need a number must parse it, and an empty or null value
	 * means no count was supplied.
	 */
	public String getProblemNumber() {
		return problemNumber;
	}

	public void setProblemNumber(String problemNumber) {
		this.problemNumber = problemNumber;
	}

	public List<SubjectQuestionsEntity> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<SubjectQuestionsEntity> subjectList) {
		this.subjectList = subjectList;
	}

	@Override
	public String toString() {
		// Every scalar, including isArbitrator, is wrapped in single quotes, so a null field
		// prints as 'null'; subjectList is appended unquoted through the list's own toString.
		return "ReviewListEntity{" +
				"id='" + id + '\'' +
				", examName='" + examName + '\'' +
				", type='" + type + '\'' +
				", status='" + status + '\'' +
				", creater='" + creater + '\'' +
				", isArbitrator='" + isArbitrator + '\'' +
				", endTime='" + endTime + '\'' +
				", readNumber='" + readNumber + '\'' +
				", arbitrationNumber='" + arbitrationNumber + '\'' +
				", problemNumber='" + problemNumber + '\'' +
				", subjectList=" + subjectList +
				'}';
	}
}
