/*
 * Runs a node's configured action settings in ascending sequence-number order. Each setting's mode
 * is resolved to a strategy bean, cached in a static map shared by all callers. execute sorts the
 * caller's list in place and hands each setting to its strategy along with the command, node
 * definition and variables. Afterwards it flushes the "ibps.bo" cache if any setting used mode
 * "update" or "insertOrUpdate", unless the property bpm.node.action.cache.clear is false; that
 * property defaults to true.
 */
package com.lc.ibps.bpmn.strategy.action.setting;

import com.google.common.collect.Maps;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.utils.J2CacheUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmVariable;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineActionSettingPo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 动作事件设置策略执行器
 */
public class BpmActionSettingStrategyExecutor {


    /**
     * Cache of strategy beans keyed by mode; a concurrent map allows lookups from several threads,
     * and the first lookup of a mode fills its entry.
     */
    private static Map<String, BpmActionSettingStrategy> strategyMap = Maps.newConcurrentMap();

    private static BpmActionSettingStrategy get(String mode) {
        BpmActionSettingStrategy strategy = strategyMap.get(mode);
        if (Objects.isNull(strategy)) {
            // The bean name is built from the mode and the strategy interface's simple name, so
            // each mode needs a matching bean registered in the application context.
            strategy = AppUtil.getBean(StringUtil.build(mode, BpmActionSettingStrategy.class.getSimpleName()));
            strategyMap.put(mode, strategy);
        }

        return strategy;
    }


    /**
     * 排序
     *
     * @param settings
     */
    public static void sort(List<BpmDefineActionSettingPo> settings) {
        // Lists with zero or one entry are already ordered and are returned untouched.
        if (BeanUtils.isEmpty(settings) || settings.size() < 2) {
            return;
        }

        // 排序
        Collections.sort(settings, new Comparator<BpmDefineActionSettingPo>() {
            @Override
            public int compare(BpmDefineActionSettingPo data1, BpmDefineActionSettingPo data2) {
                // Sorts the caller's list in place by sn, smallest first, so settings run in that
                // order in execute.
                return data1.getSn().compareTo(data2.getSn());
            }
        });
    }

    /**
     * 执行动作事件
     *
     * @param cmd           动作命令参数
     * @param settings      动作事件设置对象列表
     * @param nodeDef       节点定义
     * @param delegateTask
     */
    public static void execute(ActionCmd cmd, List<BpmDefineActionSettingPo> settings, IBpmNodeDefine nodeDef, BpmVariable delegateTask) {
        if (BeanUtils.isNotEmpty(settings)) {
            sort(settings);
            BpmActionSettingStrategy strategy = null;
            boolean clearable = false; // 是否需要清除缓存
            for (BpmDefineActionSettingPo setting : settings) {
                strategy = get(setting.getMode());

                strategy.execute(cmd, setting, nodeDef, delegateTask);
                // Only these two modes change business data, so only they mark the cache for
                // flushing; the flag stays set once any setting matches.
                if ("update".equals(setting.getMode()) || "insertOrUpdate".equals(setting.getMode())) {
                    clearable = true;
                }
            }

            // 是否启动自动缓存清理
            boolean clear = AppUtil.getProperty("bpm.node.action.cache.clear", Boolean.class, true);

            // Both the data-changing mode and the enabled property are required; a run with only
            // other modes never flushes.
            if (clearable && clear) {
                // 清除业务数据缓存
                J2CacheUtil.flush("ibps.bo");
            }
        }
    }


}
