package com.lc.ibps.bpmn.api.cmd;

/**
 * 动作命令参数,由流程引擎传入
 */
public interface ActionCmd {
}
