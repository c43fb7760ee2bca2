/*
 * Value for one candidate executor: type, id and display name are fixed at construction, and an
 * agent id may be set later.
 */
package com.lc.ibps.bpmn.api.model.vo;

/**
 * 有资格的执行人
 */
public class QualifiedExecutor {

	private final String type;
	private final String executId;
	private final String executor;
	/**
	 * The only mutable field; it stays null unless set.
	 */
	private String agentId;

	public QualifiedExecutor(String type, String executId, String executor) {
		this.type = type;
		this.executId = executId;
		this.executor = executor;
	}

	public String getType() { return type; }
	public String getExecutId() { return executId; }
	public String getExecutor() { return executor; }
	public String getAgentId() { return agentId; }
	public void setAgentId(String agentId) { this.agentId = agentId; }
}
