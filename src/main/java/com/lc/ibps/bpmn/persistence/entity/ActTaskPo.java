/*
 * Plain bean for an engine task row: id, process definition id, task definition key, name and
 * creation time, all nullable and unchecked.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;

/**
 * 流程任务
 */
public class ActTaskPo {

	private String id;
	private String procDefId;
	/**
	 * Becomes the taskKey of an approval built from this task.
	 */
	private String taskDefKey;
	private String name;
	/**
	 * Copied as the approval's creation time.
	 */
	private Date createTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getProcDefId() { return procDefId; }
	public void setProcDefId(String procDefId) { this.procDefId = procDefId; }
	public String getTaskDefKey() { return taskDefKey; }
	public void setTaskDefKey(String taskDefKey) { this.taskDefKey = taskDefKey; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Date getCreateTime() { return createTime; }
	public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
