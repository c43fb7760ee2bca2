package com.lc.ibps.bpmn.api.model.identity;

/**
 * 流程人员身份
 */
public interface BpmIdentity {
}
