/*
 * Read-only lookup of process variables by name, returning untyped values that callers must cast.
 */
package com.lc.ibps.bpmn.api.model.delegate;

/**
 * 流程变量,由流程引擎传入
 */
public interface BpmVariable {

	Object getVariable(String name);

	/**
	 * 父流程的变量
	 */
	Object getSupperVariable(String name);
}
