/*
 * Execution-level view from the engine: variable lookup plus the process definition id.
 */
package com.lc.ibps.bpmn.api.model.delegate;

/**
 * 执行代理,由流程引擎传入
 */
public interface BpmDelegateExecution extends BpmVariable {

	String getBpmnDefId();
}
