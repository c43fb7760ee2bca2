/*
 * Mutable bean for one opinion box on a form: its name, the task keys it covers and, once
 * attached, the approvals recorded for those tasks.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;

import java.util.List;

/**
 * 表单上的意见配置
 */
public class ProcFormOpinion {

	private String name;
	/**
	 * Kept as raw text, e.g. ["userTask1","userTask2"], and written unchanged as a key in the
	 * setting JSON.
	 */
	private String nodeId; // 节点 ID 的 JSON 数组
	/**
	 * May be null, which the setting JSON writes as true.
	 */
	private Boolean bpmOpinionHide;
	private List<IBpmTaskApproval> nodeOpinionList;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNodeId() { return nodeId; }
	public void setNodeId(String nodeId) { this.nodeId = nodeId; }
	public Boolean getBpmOpinionHide() { return bpmOpinionHide; }
	public void setBpmOpinionHide(Boolean bpmOpinionHide) { this.bpmOpinionHide = bpmOpinionHide; }
	public List<IBpmTaskApproval> getNodeOpinionList() { return nodeOpinionList; }
	public void setNodeOpinionList(List<IBpmTaskApproval> nodeOpinionList) { this.nodeOpinionList = nodeOpinionList; }
}
