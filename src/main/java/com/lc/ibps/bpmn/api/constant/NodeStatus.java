/*
 * Node statuses, each with a fixed string key; e.g. the key "pending" of PENDING is the status
 * given to new task approvals.
 */
package com.lc.ibps.bpmn.api.constant;

/**
 * 节点状态
 */
public enum NodeStatus {
	PENDING("pending"), // 待办
	SHIFT("shift"), // 转办
	CALL_SUB_PROC("callSubProc"); // 调用子流程

	private final String key;

	NodeStatus(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
