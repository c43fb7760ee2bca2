/*
 * Checks BpmActionSettingStrategyExecutor with strategy beans that only record mode plus sn.
 * Settings run by ascending sn. Update or insertOrUpdate flush the ibps.bo region, while insert
 * alone leaves it. Setting bpm.node.action.cache.clear to false keeps the region. An unknown mode
 * throws, and null or empty lists do nothing. The recorder and the AppUtil context are set once
 * per class, so each helper run clears the recorder first.
 */
package com.lc.ibps.bpmn.strategy.action.setting;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineActionSettingPo;
import net.oschina.j2cache.J2Cache;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.support.GenericApplicationContext;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BpmActionSettingStrategyExecutorTest {

	/**
	 * Static because the lambdas registered once in startContext append to it; entries look like
	 * update1.
	 */
	private static final List<String> RUN = new ArrayList<>();

	@BeforeClass
	public static void startContext() {
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(AppUtil.class);
		for (String mode : new String[] { "update", "insertOrUpdate", "insert" }) {
			context.registerBean(mode + "BpmActionSettingStrategy", BpmActionSettingStrategy.class,
					() -> (cmd, setting, nodeDef, variable) -> RUN.add(setting.getMode() + setting.getSn()));
		}
		context.refresh();
	}

	/** 按倒序的 sn 执行各模式,返回 ibps.bo 缓存是否还在 */
	private static boolean runKeepsCache(String... modes) {
		RUN.clear();
		J2Cache.getChannel().set("ibps.bo", "bo", "data");
		List<BpmDefineActionSettingPo> settings = new ArrayList<>();
		for (int i = 0; i < modes.length; i++) {
			BpmDefineActionSettingPo setting = new BpmDefineActionSettingPo();
			// sn counts down, so ("insert", "update") gives sn 2 and 1, and ascending order
			// records update1 before insert2.
			setting.setSn(modes.length - i);
			setting.setMode(modes[i]);
			settings.add(setting);
		}
		BpmActionSettingStrategyExecutor.execute(null, settings, null, null);
		return J2Cache.getChannel().get("ibps.bo", "bo").getValue() != null;
	}

	@Test
	public void runsSettingsInSnOrderAndFlushesBoCache() {
		assertFalse(runKeepsCache("insert", "update"));
		assertEquals(List.of("update1", "insert2"), RUN);
		assertFalse(runKeepsCache("insertOrUpdate"));
	}

	@Test
	public void keepsCacheForOtherModesOrWhenClearIsOff() {
		assertTrue(runKeepsCache("insert"));
		// Spring's standard environment includes system properties, so this value reaches the
		// context; finally removes it so other tests see the default.
		System.setProperty("bpm.node.action.cache.clear", "false");
		try {
			assertTrue(runKeepsCache("update"));
		} finally {
			System.clearProperty("bpm.node.action.cache.clear");
		}
	}

	@Test(expected = NoSuchBeanDefinitionException.class)
	public void modeWithoutBeanFails() {
		// No bean named deleteBpmActionSettingStrategy exists, so the lookup throws.
		runKeepsCache("delete");
	}

	@Test
	public void nullOrEmptySettingsDoNothing() {
		BpmActionSettingStrategyExecutor.execute(null, null, null, null);
		assertTrue(runKeepsCache());
		assertTrue(RUN.isEmpty());
	}
}
