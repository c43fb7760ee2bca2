/*
 * Walks through the caller side. It wires a Spring context with one update strategy, runs update
 * settings and checks that the ibps.bo entry is flushed. It then builds a countersign approval,
 * merges a second approver into it and prints the resulting parties and executors.
 */
package com.lc.ibps.bpmn;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineActionSettingPo;
import com.lc.ibps.bpmn.strategy.action.setting.BpmActionSettingStrategy;
import com.lc.ibps.bpmn.strategy.action.setting.BpmActionSettingStrategyExecutor;
import com.lc.ibps.bpmn.utils.BpmApprovalUtil;
import net.oschina.j2cache.J2Cache;
import org.springframework.context.support.GenericApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 示例:调用方的部分——Spring 上下文、执行动作事件、生成并合并审批记录
 */
public class BpmExample {

	public static void main(String[] args) {
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(AppUtil.class);
		context.registerBean("updateBpmActionSettingStrategy", BpmActionSettingStrategy.class,
				() -> (cmd, setting, nodeDef, variable) -> System.out.println("run setting sn=" + setting.getSn() + " mode=" + setting.getMode()));
		context.refresh();

		J2Cache.getChannel().set("ibps.bo", "bo1", "data");
		List<BpmDefineActionSettingPo> settings = new ArrayList<>();
		// Added as sn 2 then 1; the printed lines show sn=1 first because settings run by
		// ascending sn.
		for (int sn : new int[] { 2, 1 }) {
			BpmDefineActionSettingPo setting = new BpmDefineActionSettingPo();
			setting.setSn(sn);
			setting.setMode("update");
			settings.add(setting);
		}
		BpmActionSettingStrategyExecutor.execute(null, settings, null, null);
		// Prints true, since update settings flush the ibps.bo region unless
		// bpm.node.action.cache.clear is set to false.
		System.out.println("ibps.bo entry gone: " + (J2Cache.getChannel().get("ibps.bo", "bo1").getValue() == null));

		ActTaskPo actTask = new ActTaskPo();
		actTask.setId("task1");
		actTask.setTaskDefKey("userTask1");
		actTask.setName("会签");
		actTask.setCreateTime(new Date());
		// "0" is the parent instance id, "inst1" is the instance, and user1 becomes the only
		// qualified party.
		BpmApprovePo sign = BpmApprovalUtil.buildTaskBpmApproval(actTask, "0", "inst1", "user1");
		BpmApprovePo approval = new BpmApprovePo();
		approval.setAuditor("user2");
		approval.setOpinion("同意");
		// Adds user2 as an employee party and appends `user2`:同意; to the opinion of sign.
		BpmApprovalUtil.mergeQualfieds(sign, approval);
		System.out.println("qualfieds: " + sign.getQualfieds());
		System.out.println("opinion: " + sign.getOpinion());
		// Prints user1 then user2; with no name in the party JSON, each executor's name falls back
		// to its id.
		for (QualifiedExecutor executor : BpmApprovalUtil.buildQualifiedExecutor(sign.getQualfieds())) {
			System.out.println("executor: type=" + executor.getType() + " id=" + executor.getExecutId() + " name=" + executor.getExecutor());
		}
	}
}
