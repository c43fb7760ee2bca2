/*
 * One action setting: settings run by ascending sn, and mode selects the strategy bean named mode
 * followed by BpmActionSettingStrategy.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 节点动作事件设置
 */
public class BpmDefineActionSettingPo {

	private Integer sn;
	private String mode;

	public Integer getSn() { return sn; }
	public void setSn(Integer sn) { this.sn = sn; }
	public String getMode() { return mode; }
	public void setMode(String mode) { this.mode = mode; }
}
