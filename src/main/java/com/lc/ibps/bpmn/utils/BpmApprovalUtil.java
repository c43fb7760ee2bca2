/*
 * Builds BpmApprovePo approval records from tasks and executions, and reads and writes the JSON
 * list of qualified executors kept in their qualfieds field. The builders fill in process,
 * parent-instance and task fields; mergeQualfieds folds one approval's auditor, or its first
 * qualified entry, into a countersign record's list, and buildQualifiedExecutor parses such a list
 * back into objects. The remaining helpers map form opinion settings to node ids and attach the
 * matching approvals to each form opinion. sortByTime orders approvals by their effective time,
 * with pending ones placed after the rest.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程审批处理工具类。
 *
 */
public class BpmApprovalUtil {

	/**
	 * 根据任务创建BpmApprove。
	 * 
	 * @param delegateTask
	 * @param procInstId
	 * @return
	 */
	public static BpmApprovePo buildTaskBpmApproval(BpmDelegateTask delegateTask, String procInstId) {
		// Unlike the ActTaskPo overload, no id is assigned here.
		BpmApprovePo bpmApprove = new BpmApprovePo();
		bpmApprove.setProcDefId(delegateTask.getBpmnDefId());

		String superInstId = null;
		// 获取parentInstanceId,如果parentInstanceId为空则取instanceId
		superInstId = (String) delegateTask.getVariable("parentInstanceId_");
		if(StringUtil.isBlank(superInstId)){
			superInstId = (String) delegateTask.getSupperVariable("instanceId_");
		}

		// Parent id resolution: the parentInstanceId_ variable, else instanceId_ from the super
		// variables, else "0". An id equal to this instance's own is also reset to "0". For
		// example, with procInstId "100", a blank parentInstanceId_ and instanceId_ "100", the
		// result is "0".
		if (StringUtil.isBlank(superInstId)) {
			superInstId = "0";
		}

		if (procInstId.equals(superInstId)) {
			superInstId = "0";
		}

		bpmApprove.setSupInstId(superInstId);
		bpmApprove.setProcInstId(procInstId);
		bpmApprove.setTaskId(delegateTask.getId());
		bpmApprove.setTaskKey(delegateTask.getTaskDefinitionKey());
		bpmApprove.setTaskName(delegateTask.getName());
		bpmApprove.setStatus(NodeStatus.PENDING.getKey()); // 待办
		bpmApprove.setCreateTime(delegateTask.getCreateTime());

		return bpmApprove;
	}

	/**
	 * 创建BpmApprove
	 * 
	 * @param actTask
	 *            任务
	 * @param superInstId
	 *            父流程id
	 * @param procInstId
	 *            流程实例ID
	 * @param curUser
	 * @return
	 */
	public static BpmApprovePo buildTaskBpmApproval(ActTaskPo actTask, String superInstId, String procInstId, String curUser) {
		// A fresh unique id is generated here, whereas the delegate-task overload leaves the id
		// unset.
		String id = UniqueIdUtil.getId();
		BpmApprovePo bpmApprove = new BpmApprovePo();
		bpmApprove.setId(id);
		bpmApprove.setProcDefId(actTask.getProcDefId());
		bpmApprove.setSupInstId(superInstId);
		bpmApprove.setProcInstId(procInstId);
		bpmApprove.setTaskId(actTask.getId());
		bpmApprove.setTaskKey(actTask.getTaskDefKey());
		bpmApprove.setTaskName(actTask.getName());
		bpmApprove.setStatus(NodeStatus.PENDING.getKey()); // 待办
		bpmApprove.setCreateTime(actTask.getCreateTime());
		// qualfieds becomes a one-element JSON array wrapping the party string for curUser.
		bpmApprove.setQualfieds(StringUtil.build("[", PartyUtil.getPartyStr(curUser, PartyUtil.PARTY_USER), "]"));

		return bpmApprove;
	}

	/**
	 * 创建自动继续时生成BpmApprove。
	 * 
	 * @param delegateExecution
	 * @param procInstId
	 * @param taskKey
	 * @param TaskName
	 * @param status
	 * @return
	 */
	public static BpmApprovePo buildAutoBpmApproval(BpmDelegateExecution delegateExecution, String procInstId, String taskKey, String TaskName, String status) {
		BpmApprovePo bpmApprove = new BpmApprovePo();
		bpmApprove.setProcDefId(delegateExecution.getBpmnDefId());

		String superInstId = null;
		// 获取parentInstanceId,如果parentInstanceId为空则取instanceId
		superInstId = (String) delegateExecution.getVariable("parentInstanceId_");
		if(StringUtil.isBlank(superInstId)){
			superInstId = (String) delegateExecution.getSupperVariable("instanceId_");
		}

		if (StringUtil.isBlank(superInstId)) {
			superInstId = "0";
		}

		if (procInstId.equals(superInstId)) {
			superInstId = "0";
		}

		bpmApprove.setSupInstId(superInstId);
		bpmApprove.setProcInstId(procInstId);
		bpmApprove.setTaskId(null);
		bpmApprove.setTaskKey(taskKey);
		bpmApprove.setTaskName(TaskName);
		bpmApprove.setCreateTime(new Date());

		// For a sub-process call the record stays open; any other status completes at the moment
		// it is created.
		if (status.equals(NodeStatus.CALL_SUB_PROC.getKey())) {
			// 调用子流程时不设置完成时间
		} else {
			bpmApprove.setCompleteTime(bpmApprove.getCreateTime());
		}
		String curUser = (String) delegateExecution.getVariable("curUser");
		String curUserName = (String) delegateExecution.getVariable("curUserName");
		bpmApprove.setQualfieds(StringUtil.build("[", PartyUtil.getPartyStr(curUser, PartyUtil.PARTY_USER), "]"));
		bpmApprove.setAuditor(curUser);
		bpmApprove.setAuditorName(curUserName);
		// Duration is zero because creation and completion time are the same instant, or
		// completion is absent.
		bpmApprove.setDurMs(0l);

		return bpmApprove;

	}

	/**
	 * 合并审批数据。
	 * <p>
	 * 将审批意见对象的审批人及意见合并到 approvalSignPo 中。
	 * </p>
	 * 
	 * @param approvalSignPo
	 * 
	 * @param approvalPo
	 *            审批意见
	 */
	public static void mergeQualfieds(BpmApprovePo approvalSignPo, BpmApprovePo approvalPo) {
		// 增加当前人id
		String qualfieds = approvalSignPo.getQualfieds();// [{"type":"employee","id":"23","name":"23"}]

		// 先解析此json串
		List<Map> qualfiedsList = JacksonUtil.getDTOList(qualfieds, Map.class);

		Map qualfiedMap = null;

		// With an auditor present, the auditor id is merged and their opinion is appended;
		// otherwise the first qualified entry of approvalPo is merged instead.
		if (StringUtil.isNotEmpty(approvalPo.getAuditor())) {
			// 审批人已存在则不再添加
			int sz = qualfiedsList.size();
			for (int i = 0; i < sz; i++) {
				qualfiedMap = qualfiedsList.get(i);
				// An auditor already in the list ends the merge, leaving both qualfieds and the
				// opinion unchanged.
				if (MapUtil.getString(qualfiedMap, "id").equals(approvalPo.getAuditor())) {
					return;
				}
			}

			// 将当前审批人加进去
			qualfiedMap = new HashMap();
			qualfiedMap.put("id", approvalPo.getAuditor());
			qualfiedMap.put("type", "employee");
			qualfiedsList.add(qualfiedMap);

			// 将审批人的意见也加进去
			StringBuilder optionBuilder = new StringBuilder();
			if (StringUtil.isNotBlank(approvalSignPo.getOpinion())) {
				optionBuilder.append(approvalSignPo.getOpinion());
			}
			// Each opinion is appended as "`auditor`:text;", with 无 for a blank opinion. For
			// example, an empty existing opinion plus auditor u1 with no text gives "`u1`:无;".
			optionBuilder.append("`").append(approvalPo.getAuditor()).append("`").append(":").append(StringUtil.isBlank(approvalPo.getOpinion())?"无":approvalPo.getOpinion()).append(";");
			approvalSignPo.setOpinion(optionBuilder.toString());
			approvalSignPo.setQualfieds(JacksonUtil.toJsonString(qualfiedsList));
			return;
		}

		// Only the first entry of approvalPo's qualfieds is considered, and it is added only when
		// its id is not already listed.
		String tmpQualfieds = approvalPo.getQualfieds();
		List<Map> tmpQualfiedsJsonArray = JacksonUtil.getDTOList(tmpQualfieds, Map.class);
		Map tmpQualfiedJsonObject = tmpQualfiedsJsonArray.get(0);

		int sz = qualfiedsList.size();
		for (int i = 0; i < sz; i++) {
			qualfiedMap = qualfiedsList.get(i);
			if (MapUtil.getString(qualfiedMap, "id").equals(MapUtil.getString(tmpQualfiedJsonObject, "id"))) {
				return;
			}
		}

		qualfiedsList.add(tmpQualfiedJsonObject);
		approvalSignPo.setQualfieds(JacksonUtil.toJsonString(qualfiedsList));
	}

	/**
	 * 解析 Qualfieds 转换成为 QualifiedExecutor 集合
	 * 
	 * @param qualfieds
	 * @return
	 */
	public static List<QualifiedExecutor> buildQualifiedExecutor(String qualfieds) {
		// Input that is not a JSON array yields null rather than an empty list.
		if (!JacksonUtil.isJsonArray(qualfieds)) {
			return null;
		}

		List<Map> qualfiedsList = JacksonUtil.getDTOList(qualfieds, Map.class);
		Map userMap = null;

		List<QualifiedExecutor> list = new ArrayList();
		for (int i = 0; i < qualfiedsList.size(); i++) {
			userMap = qualfiedsList.get(i);
			String type = MapUtil.getString(userMap, "type");
			String executId = MapUtil.getString(userMap, "id");
			String agentId = MapUtil.getString(userMap, "agentId");
			// When an entry has no name key, the id is used as the display name.
			String executor = userMap.containsKey("name") ? MapUtil.getString(userMap, "name") : executId;
			QualifiedExecutor qualifiedExecutor = new QualifiedExecutor(type, executId, executor);
			qualifiedExecutor.setAgentId(agentId);
			list.add(qualifiedExecutor);
		}
		return list;
	}

	/**
	 * 获取表单上配置的意见隐藏json map
	 * @param formOpinionList
	 * @return

	 */
	public static String getFormOpinionSettingJsonString(List<ProcFormOpinion> formOpinionList){
		// Keys are the node ids; a missing hide flag is stored as true, so opinions are hidden
		// unless the flag says otherwise.
		if (BeanUtils.isEmpty(formOpinionList)){
			return "";
		}
		Map<String,Object> map = new HashMap<>();
		for (ProcFormOpinion procFormOpinion:formOpinionList){
			//默认隐藏
			map.put(procFormOpinion.getNodeId(),procFormOpinion.getBpmOpinionHide() == null ?true :procFormOpinion.getBpmOpinionHide());
		}
		return JacksonUtil.toJsonString(map);

	}

	/**
	 * 获取表单上配置的意见json map
	 * 
	 * @param formOpinionList
	 * @return

	 */
	public static String getFormOpinionJsonString(List<ProcFormOpinion> formOpinionList){
		// Maps each opinion's name to its node id; a later entry with the same name overwrites the
		// earlier one.
		Map<String,Object> map = new HashMap<>();
		if (BeanUtils.isEmpty(formOpinionList)){
			return "";
		}
		for (ProcFormOpinion procFormOpinion:formOpinionList){
			map.put(procFormOpinion.getName(),procFormOpinion.getNodeId());
		}
		return JacksonUtil.toJsonString(map);
	}


	/**
	 * 为表单上的配置的意见设置数据
	 *
	 * @param formOpinionList	表单上意见配置
	 * @param opinionList	流程实例的意见
	 */
	public static void setNodeApprove(List<ProcFormOpinion> formOpinionList,List<IBpmTaskApproval> opinionList) {
		String nodeIds = "";
		String taskKey = "";
		List<IBpmTaskApproval> nodeOpinion = null;
		if(BeanUtils.isEmpty(formOpinionList)){
			return;
		}
		for (ProcFormOpinion procFormOpinion : formOpinionList) {
			nodeIds = procFormOpinion.getNodeId();
			// The node id field holds a JSON array of node ids, and entries without one keep their
			// previous opinion list.
			if(JacksonUtil.isEmpty(nodeIds)){
				continue;
			}
			List<String> nodeList =JacksonUtil.getDTOList(nodeIds,String.class);
			nodeOpinion = new ArrayList<>();

			for (String nodeId : nodeList) {

				// Approvals are collected by matching taskKey to each node id, so the result
				// follows the node list order and then the order of opinionList.
				for (IBpmTaskApproval bpmTaskApproval : opinionList) {
					taskKey = bpmTaskApproval.getTaskKey();
					if (StringUtil.isNotBlank(taskKey) && taskKey.equals(nodeId)) {
						nodeOpinion.add(bpmTaskApproval);
					}
				}
			}
			procFormOpinion.setNodeOpinionList(nodeOpinion);
		}
	}

	/**
	 * 通过taskKey获取当前用户身份
	 * @param map
	 * @param taskKey
	 * @return
	 */
	public static List<BpmIdentity> getApprovalCurUser(Map<String,List<BpmIdentity>> map,String taskKey){
		// An empty or null map gives null, as does a taskKey that has no entry.
		if (BeanUtils.isNotEmpty(map)){
			return map.get(taskKey);
		}
		return null;
	}


	/**
	 * 按照意见的时间排序
	 * @param data
	 * @param isReverse
	 * @return
	 */
	public static List<IBpmTaskApproval> sortByTime(List<IBpmTaskApproval> data,boolean isReverse){
		// Zero or one element returns the same list object; otherwise a new list is built and the
		// input's order is left unchanged.
		if(BeanUtils.isEmpty(data) || data.size()==1){
			return data;
		}
		List<IBpmTaskApproval> list = new ArrayList<IBpmTaskApproval>();
		List<IBpmTaskApproval> list2 = new ArrayList<IBpmTaskApproval>();

		for (IBpmTaskApproval approval:data) {
			// Pending approvals are split off so they can be ordered by creation time and appended
			// after the others.
			if(NodeStatus.PENDING.getKey().equals(approval.getStatus())){
				list2.add(approval);
			}else{
				list.add(approval);
			}
		}

		// 排序
		Collections.sort(list, new Comparator<IBpmTaskApproval>() {
			@Override
			public int compare(IBpmTaskApproval o1, IBpmTaskApproval o2) {
				Date date1 = null;
				// A shifted approval sorts by creation time; any other status sorts by completion
				// time, falling back to creation time when none is set.
				if(NodeStatus.SHIFT.getKey().equals(o1.getStatus())){
					// 转办的取 创建时间
					date1 = o1.getCreateTime();
				}else{
					date1 = o1.getCompleteTime();
					if (BeanUtils.isEmpty(date1)) {
						date1 = o1.getCreateTime();
					}
				}

				Date date2 = null;
				if(NodeStatus.SHIFT.getKey().equals(o2.getStatus())){
					// 转办的取 创建时间
					date2 = o2.getCreateTime();
				}else{
					date2 = o2.getCompleteTime();
					if (BeanUtils.isEmpty(date2)) {
						date2 = o2.getCreateTime();
					}
				}


				// When either date is missing, the pair counts as equal, so the sort keeps their
				// relative order.
				if(BeanUtils.isEmpty(date1) || BeanUtils.isEmpty(date2) ){
					return 0;
				}
				return date1.compareTo(date2);
			}
		});

		// 待办的排序
		Collections.sort(list2, new Comparator<IBpmTaskApproval>() {
			@Override
			public int compare(IBpmTaskApproval o1, IBpmTaskApproval o2) {
				Date date1 = o1.getCreateTime();
				Date date2 = o2.getCreateTime();

				if(BeanUtils.isEmpty(date1) || BeanUtils.isEmpty(date2) ){
					return 0;
				}
				return date1.compareTo(date2);
			}
		});
		// Pending entries follow the others; a reverse request then puts the newest pending ones
		// first.
		list.addAll(list2);

		if(isReverse){
			Collections.reverse(list);
		}
		return list;
	}

}
