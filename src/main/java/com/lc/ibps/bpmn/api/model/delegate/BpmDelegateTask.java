/*
 * Task-level view from the engine: variable lookup plus the task's id, definition ids, name and
 * creation time.
 */
package com.lc.ibps.bpmn.api.model.delegate;

import java.util.Date;

/**
 * 任务代理,由流程引擎传入
 */
public interface BpmDelegateTask extends BpmVariable {

	String getId();

	String getBpmnDefId();

	String getTaskDefinitionKey();

	String getName();

	Date getCreateTime();
}
