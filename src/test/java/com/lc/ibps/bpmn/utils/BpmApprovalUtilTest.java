/*
 * Pins the behavior of the static helpers in BpmApprovalUtil. These build pending and automatic
 * approvals, merge approvers into a countersign, read qualified executors, write form-opinion
 * JSON, attach approvals to opinions and sort opinions by time. Engine interfaces are answered by
 * dynamic proxies, and small factories fill beans so one assertion compares several fields.
 */
package com.lc.ibps.bpmn.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateTask;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.ProcFormOpinion;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;
import com.lc.ibps.bpmn.persistence.entity.ActTaskPo;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.lc.ibps.bpmn.utils.BpmApprovalUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class BpmApprovalUtilTest {

	/** 引擎对象的替身:按“方法名+参数”取值 */
	@SuppressWarnings("unchecked")
	private static <T> T engine(Class<T> type, Object... keyValues) {
		Map<String, Object> values = new HashMap<>();
		// Arguments alternate key then value, so the count must be even.
		for (int i = 0; i < keyValues.length; i += 2) {
			values.put((String) keyValues[i], keyValues[i + 1]);
		}
		// A call's key is the method name followed by its first argument, or the name alone; e.g.
		// getVariable("curUser") reads getVariablecurUser, and unmapped calls return null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> values.get(method.getName() + (args == null ? "" : args[0])));
	}

	private static List<Object> fields(BpmApprovePo po) {
		// Lets one assertion check eight fields in getter order.
		return Arrays.asList(po.getProcDefId(), po.getSupInstId(), po.getProcInstId(), po.getTaskId(), po.getTaskKey(), po.getTaskName(), po.getStatus(), po.getCreateTime());
	}

	private static String supInstId(Object... variables) {
		// The task answers only the given variables, and the instance id is inst1.
		return buildTaskBpmApproval(engine(BpmDelegateTask.class, variables), "inst1").getSupInstId();
	}

	private static List<String> parties(String qualfieds) {
		// Each party becomes "type:id"; a party lacking type would show as null:id.
		return JacksonUtil.getDTOList(qualfieds, Map.class).stream().map(party -> party.get("type") + ":" + party.get("id")).collect(Collectors.toList());
	}

	private static BpmApprovePo po(String auditor, String qualfieds, String opinion) {
		BpmApprovePo po = new BpmApprovePo();
		po.setAuditor(auditor);
		po.setQualfieds(qualfieds);
		po.setOpinion(opinion);
		return po;
	}

	/**
	 * Times are epoch milliseconds; a null completed leaves completeTime null.
	 */
	private static BpmApprovePo po(String taskKey, String status, long created, Long completed) {
		BpmApprovePo po = po(null, null, null);
		po.setTaskKey(taskKey);
		po.setStatus(status);
		po.setCreateTime(new Date(created));
		po.setCompleteTime(completed == null ? null : new Date(completed));
		return po;
	}

	private static ProcFormOpinion formOpinion(String name, String nodeId, Boolean hide) {
		ProcFormOpinion opinion = new ProcFormOpinion();
		opinion.setName(name);
		opinion.setNodeId(nodeId);
		opinion.setBpmOpinionHide(hide);
		return opinion;
	}

	@Test
	public void buildsApprovalForNewTask() {
		Date created = new Date();
		BpmApprovePo approval = buildTaskBpmApproval(engine(BpmDelegateTask.class, "getId", "t1", "getBpmnDefId", "def1", "getTaskDefinitionKey", "userTask1",
				"getName", "审批", "getCreateTime", created, "getVariableparentInstanceId_", "parent1", "getSupperVariableinstanceId_", "super1"), "inst1");
		// supInstId is parent1, taken from the parentInstanceId_ variable even though the parent
		// process also answers super1, and the status starts as pending.
		assertEquals(Arrays.asList("def1", "parent1", "inst1", "t1", "userTask1", "审批", "pending", created), fields(approval));
		// Without parentInstanceId_, the parent process's instanceId_ is used, and with neither
		// the result is "0". With only a parentInstanceId_ equal to the instance itself (inst1),
		// the result is also "0".
		assertEquals("super1", supInstId("getSupperVariableinstanceId_", "super1"));
		assertEquals("0", supInstId());
		assertEquals("0", supInstId("getVariableparentInstanceId_", "inst1"));
	}

	@Test
	public void buildsApprovalFromActTaskForUser() {
		ActTaskPo actTask = new ActTaskPo();
		actTask.setId("t1");
		actTask.setProcDefId("def1");
		actTask.setTaskDefKey("userTask1");
		actTask.setName("审批");
		actTask.setCreateTime(new Date());
		// The parent instance and the sole qualified user are passed in rather than read from
		// variables.
		BpmApprovePo approval = buildTaskBpmApproval(actTask, "super1", "inst1", "u1");
		assertEquals(Arrays.asList("def1", "super1", "inst1", "t1", "userTask1", "审批", "pending", actTask.getCreateTime()), fields(approval));
		assertEquals(List.of("employee:u1"), parties(approval.getQualfieds()));
		assertNotEquals(approval.getId(), buildTaskBpmApproval(actTask, "super1", "inst1", "u1").getId());
	}

	@Test
	public void buildsApprovalForAutomaticStep() {
		BpmDelegateExecution execution = engine(BpmDelegateExecution.class, "getBpmnDefId", "def1", "getSupperVariableinstanceId_", "super1",
				"getVariablecurUser", "u1", "getVariablecurUserName", "张三");
		BpmApprovePo approval = buildAutoBpmApproval(execution, "inst1", "serviceTask1", "自动", "end");
		// Automatic records leave task id and status null and share one instant for creation and
		// completion.
		assertEquals(Arrays.asList("def1", "super1", "inst1", null, "serviceTask1", "自动", null, approval.getCompleteTime()), fields(approval));
		// The auditor and their name come from the curUser and curUserName variables, and the
		// duration is 0.
		assertEquals(List.of("u1", "张三", 0L), List.of(approval.getAuditor(), approval.getAuditorName(), approval.getDurMs()));
		assertEquals(List.of("employee:u1"), parties(approval.getQualfieds()));
		// Passing callSubProc, the key of NodeStatus.CALL_SUB_PROC, leaves completeTime null.
		assertNull(buildAutoBpmApproval(execution, "inst1", "callActivity1", "子流程", "callSubProc").getCompleteTime());
	}

	@Test
	public void mergesApproverIntoCountersign() {
		BpmApprovePo sign = po(null, "[{\"type\":\"employee\",\"id\":\"u1\"}]", null);
		mergeQualfieds(sign, po("u2", null, "同意"));
		// A blank opinion is written as 无.
		mergeQualfieds(sign, po("u3", null, " "));
		mergeQualfieds(sign, po("u2", null, "再次"));
		// The second u2 merge changed nothing, so each auditor appears once.
		assertEquals("`u2`:同意;`u3`:无;", sign.getOpinion());
		mergeQualfieds(sign, po(null, "[{\"type\":\"role\",\"id\":\"r1\"},{\"id\":\"r2\"}]", null));
		mergeQualfieds(sign, po(null, "[{\"type\":\"employee\",\"id\":\"u3\"}]", null));
		// u2 and u3 were added as employee parties by the auditor merges. The repeated u3 from
		// qualfieds is not added again, and r2, which lacks a type, is dropped.
		assertEquals(List.of("employee:u1", "employee:u2", "employee:u3", "role:r1"), parties(sign.getQualfieds()));
	}

	@Test
	public void readsQualifiedExecutors() {
		List<QualifiedExecutor> executors = buildQualifiedExecutor("[{\"type\":\"employee\",\"id\":\"u1\",\"name\":\"张三\",\"agentId\":\"u9\"},{\"type\":\"role\",\"id\":\"r1\"}]");
		// The name falls back to the id when absent, and agentId stays null unless given.
		assertEquals(List.of("employee u1 张三 u9", "role r1 r1 null"),
				executors.stream().map(e -> e.getType() + " " + e.getExecutId() + " " + e.getExecutor() + " " + e.getAgentId()).collect(Collectors.toList()));
		// A JSON object rather than an array gives null, not an empty list.
		assertNull(buildQualifiedExecutor("{\"id\":\"u1\"}"));
	}

	@Test
	public void writesFormOpinionSettingsAsJson() throws Exception {
		List<ProcFormOpinion> opinions = List.of(formOpinion("部门意见", "[\"userTask1\"]", null), formOpinion("领导意见", "[\"userTask2\"]", false));
		ObjectMapper mapper = new ObjectMapper();
		// The setting JSON maps each node-id text to its hide flag, writing null as true; the
		// opinion JSON maps each name to its node-id text.
		assertEquals(Map.of("[\"userTask1\"]", true, "[\"userTask2\"]", false), mapper.readValue(getFormOpinionSettingJsonString(opinions), Map.class));
		assertEquals(Map.of("部门意见", "[\"userTask1\"]", "领导意见", "[\"userTask2\"]"), mapper.readValue(getFormOpinionJsonString(opinions), Map.class));
		// An empty or null list gives the empty string, not "{}".
		assertEquals(List.of("", ""), List.of(getFormOpinionSettingJsonString(List.of()), getFormOpinionJsonString(null)));
	}

	@Test
	public void attachesApprovalsToFormOpinions() {
		BpmApprovePo first = po("userTask1", null, 0, null), second = po("userTask2", null, 0, null), other = po("userTask3", null, 0, null);
		ProcFormOpinion opinion = formOpinion("意见", "[\"userTask1\",\"userTask2\"]", null), empty = formOpinion("空", "[]", null);
		// Approvals are matched by task key against each opinion's node-id array.
		setNodeApprove(List.of(opinion, empty), List.of(second, other, first));
		// first precedes second though it was passed last, matching the node-id array order, and
		// other (userTask3) is attached nowhere.
		assertEquals(List.of(first, second), opinion.getNodeOpinionList());
		// An opinion matching no approval keeps a null list, not an empty one.
		assertNull(empty.getNodeOpinionList());
	}

	@Test
	public void readsCurrentUserIdentitiesByTaskKey() {
		List<BpmIdentity> identities = List.of(new BpmIdentity() {});
		// The exact stored list is returned, not a copy.
		assertSame(identities, getApprovalCurUser(Map.of("userTask1", identities), "userTask1"));
		assertNull(getApprovalCurUser(null, "userTask1"));
	}

	@Test
	public void sortsOpinionsByTime() {
		BpmApprovePo done = po(null, "end", 1, 3L), shift = po(null, "shift", 2, 9L), open = po(null, "end", 4, null);
		BpmApprovePo pending = po(null, "pending", 0, null), later = po(null, "pending", 5, null);
		List<IBpmTaskApproval> data = List.of(later, open, done, pending, shift);
		// Ascending gives shift (created 2), done (completed 3) and open (created 4, never
		// completed), then the pending records by creation, 0 then 5. So a shift record sorts by
		// creation, not by its completion at 9, and pending ones come last.
		assertEquals(List.of(shift, done, open, pending, later), sortByTime(data, false));
		// Descending is the exact reverse.
		assertEquals(List.of(later, pending, open, done, shift), sortByTime(data, true));
		List<IBpmTaskApproval> one = List.of(done);
		// A single-element list comes back as the same instance.
		assertSame(one, sortByTime(one, false));
	}
}
