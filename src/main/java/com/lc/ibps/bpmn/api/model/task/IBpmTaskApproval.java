/*
 * Approval view exposing the task key, the status, and the creation and completion times.
 */
package com.lc.ibps.bpmn.api.model.task;

import java.util.Date;

/**
 * 任务审批意见
 */
public interface IBpmTaskApproval {

	String getTaskKey();

	String getStatus();

	Date getCreateTime();

	Date getCompleteTime();
}
