/*
 * Handles one setting mode against the command, node definition and variables, any of which may be
 * null. A mode with no bean makes execution fail with NoSuchBeanDefinitionException.
 */
package com.lc.ibps.bpmn.strategy.action.setting;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmVariable;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineActionSettingPo;

/**
 * 动作事件设置策略,每种模式由调用方注册名为 [mode]BpmActionSettingStrategy 的 bean
 */
public interface BpmActionSettingStrategy {

    void execute(ActionCmd cmd, BpmDefineActionSettingPo setting, IBpmNodeDefine nodeDef, BpmVariable delegateTask);
}
