package com.lc.ibps.bpmn.api.model.node;

/**
 * 节点定义
 */
public interface IBpmNodeDefine {
}
