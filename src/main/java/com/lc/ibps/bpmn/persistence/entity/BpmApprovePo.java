/*
 * Mutable bean for one approval record. It implements IBpmTaskApproval, so time sorting and
 * grouping by task key can read it through that view. It carries the definition, instance and task
 * identifiers, the status and times, the qualified parties as JSON text, and the auditor with
 * their opinion. No field is checked, so every getter may return null.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;

import java.util.Date;

/**
 * 流程审批意见
 */
public class BpmApprovePo implements IBpmTaskApproval {

	private String id;
	private String procDefId;
	/**
	 * Parent instance id; built approvals hold "0" when there is no parent or when the parent
	 * would equal the instance itself.
	 */
	private String supInstId;
	private String procInstId;
	private String taskId;
	private String taskKey;
	private String taskName;
	private String status;
	private Date createTime;
	private Date completeTime;
	/**
	 * JSON array text such as [{"type":"employee","id":"u1"}]; merging appends new parties to it.
	 */
	private String qualfieds;
	private String auditor;
	private String auditorName;
	/**
	 * On a countersign it accumulates one `auditor`:opinion; entry per auditor.
	 */
	private String opinion;
	/**
	 * Duration in milliseconds; automatic steps record 0.
	 */
	private Long durMs;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getProcDefId() { return procDefId; }
	public void setProcDefId(String procDefId) { this.procDefId = procDefId; }
	public String getSupInstId() { return supInstId; }
	public void setSupInstId(String supInstId) { this.supInstId = supInstId; }
	public String getProcInstId() { return procInstId; }
	public void setProcInstId(String procInstId) { this.procInstId = procInstId; }
	public String getTaskId() { return taskId; }
	public void setTaskId(String taskId) { this.taskId = taskId; }
	public String getTaskKey() { return taskKey; }
	public void setTaskKey(String taskKey) { this.taskKey = taskKey; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
	public Date getCompleteTime() { return completeTime; }
	public void setCompleteTime(Date completeTime) { this.completeTime = completeTime; }
	public String getQualfieds() { return qualfieds; }
	public void setQualfieds(String qualfieds) { this.qualfieds = qualfieds; }
	public String getAuditor() { return auditor; }
	public void setAuditor(String auditor) { this.auditor = auditor; }
	public String getAuditorName() { return auditorName; }
	public void setAuditorName(String auditorName) { this.auditorName = auditorName; }
	public String getOpinion() { return opinion; }
	public void setOpinion(String opinion) { this.opinion = opinion; }
	public Long getDurMs() { return durMs; }
	public void setDurMs(Long durMs) { this.durMs = durMs; }
}
