package com.cs.bd.bdMediation.feature.debug

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.global.widgets.ExpandableItem
import kotlinx.coroutines.launch
import androidx.compose.material.Button
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun DebugScreen() {
    // hiltViewModel ties the instance to the current ViewModelStoreOwner, so it survives
    // recomposition and configuration changes, not leaving that owner.
    val model = hiltViewModel<DebugViewModel>()
    Surface(
        color = Color.Transparent,
    ) {
        DebugScreenRoot(model = model)
    }
}

@Composable
private fun DebugScreenRoot(
    model: DebugViewModel
) {
    // Order matters. The background is applied before systemBarsPadding so the tint fills behind
    // the bars, and scrolling comes last so content scrolls inside the padded area.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White.copy(alpha = 0.9f))
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = "Debug", modifier = Modifier
                .align(Alignment.CenterHorizontally),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )

        AudioInfoApiTest(model)
        ExpandableItem(
            title = "下载测试",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The second argument is the extension given to the downloaded file, and it has to
            // match the content behind the instruction.
            TextButton(onClick = { model.download(AWInstructions.bd102, fileType = ".zip") }) {
                Text("ZIP")
            }
            TextButton(onClick = { model.download(AWInstructions.bd1, fileType = ".wav") }) {
                Text("WAV")
            }
        }

        ExpandableItem(
            title = "全局toast测试",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
        }
        ExpandableItem(
            title = "边框进度条",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
        }

        SleepRecordTest(model)

        SleepDataTest(model)

        SleepAnalysisTest(model)

        SubscribeTest()
    }
}

@Composable
private fun SleepAnalysisTest(model: DebugViewModel) {
    val context = LocalContext.current
    ExpandableItem(
        title = "睡眠分析算法测试",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // This flag lives only in this composition and is never read back from the model, so after
        // recreation it starts as false whatever the model is doing.
        var isRecording by remember {
            mutableStateOf(false)
        }
        TextButton(onClick = {
            if (!isRecording) {
                model.startAlarmRecording(context)
                isRecording = true
            } else {
                model.stopAlarmRecording()
                isRecording = false
            }
        }) {
            Text("开始/停止录音")
        }
        // Stops unconditionally and forces the flag to false, so this button also recovers when
        // the flag and the model disagree.
        TextButton(onClick = {
            model.stopAlarmRecording()
            isRecording = false
        }) {
            Text("结束录音")
        }
        // getSleepResult is reached only when a sleep record is loaded. Otherwise a toast is shown
        // and nothing else runs.
        TextButton(onClick = {
            if (model.sleepRecordEntity.value == null) {
                Toast.makeText(context, "当前没有睡眠数据", Toast.LENGTH_SHORT).show()
                return@TextButton
            }
            model.getSleepResult()
        }) {
            Text("获取睡眠分析结果")
        }
        // An empty string keeps the Text in the layout, so the buttons above do not shift when
        // recording starts.
        Text(if (isRecording) "录音中" else "")
    }
}

@Composable
private fun SleepDataTest(model: DebugViewModel) {
    ExpandableItem(
        title = "睡眠数据测试",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        TextButton(onClick = {
            model.getTodayLastSleepRecord()
        }) {
            Text("获取今天最后一次有效睡眠")
        }
        TextButton(onClick = {
            model.findNearestSleepEventType()
        }) {
            Text("获取3分钟-5分睡眠阶段")
        }
        var expanded by remember { mutableStateOf(false) }
        // rememberSaveable keeps the chosen category across configuration changes because enums
        // are Serializable. The menu's expanded flag uses plain remember and comes back closed.
        var selectedCategory by rememberSaveable {
            mutableStateOf(EventCategory.DEEP_SLEEP)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
        ) {
            Box(
                modifier = Modifier.padding(
                    horizontal = 8.dp
                )
            ) {
                Button(onClick = { expanded = true }) {
                    Text("$selectedCategory")
                }

                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }) {
                    // entries yields every category in declaration order, so a new EventCategory
                    // shows up here without changes.
                    EventCategory.entries.forEach {
                        DropdownMenuItem(
                            text = {
                                Text(it.toString())
                            },
                            onClick = {
                                selectedCategory = it
                                expanded = false
                            },
                            modifier = Modifier
                        )
                    }
                }
            }
            Button(onClick = {
                model.getSleepTime(selectedCategory)
            }) {
                Text("获取最后一个")
            }
        }
        // The button appears only while a category is set, and the label shows that category.
        val sleepCategory = model.currentSleepEventCategory.value
        if (sleepCategory != null) {
            TextButton(onClick = { model.getTargetSleepEventAfterSleep() }) {
                Text("设置占比推送  $sleepCategory")
            }
        }
        TextButton(onClick = {
            model.addSleepEndRecord()
        }) {
            Text("添加一条睡眠记录（睡眠结束）")
        }
        TextButton(onClick = {
            model.getSleepDirectionMask()
        }) {
            Text("获取数据类型掩码")
        }
    }
}

@Composable
private fun SleepRecordTest(model: DebugViewModel) {
    ExpandableItem(
        title = "睡眠数据库测试",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        TextButton(onClick = {
            model.addSleepStartRecord()
        }) {
            Text("添加一条睡眠记录（睡眠开始）")
        }
        TextButton(onClick = { model.deleteTodayNearestSleepRecord() }) {
            Text("删除一条读取睡眠记录（睡眠开始）")
        }
        TextButton(onClick = { model.deleteTodayNearestSleepStartRecord() }) {
            Text("删除一条读取睡眠记录（睡眠结束）")
        }

        TextButton(onClick = {
            model.queryToday()
        }) {
            Text("查询历史记录")
        }
        // Calls the same addSleepEndRecord as the sleep-data section.
        TextButton(onClick = {
            model.addSleepEndRecord()
        }) {
            Text("睡眠结束")
        }
        TextButton(onClick = {
            model.deleteTodayRecord()
        }) {
            Text("删除一条当日睡眠记录")
        }
        TextButton(onClick = {
            model.getLatestSleepState()
        }) {
            Text("最近一次睡眠状态")
        }
        TextButton(onClick = {
            model.queryAll()
        }) {
            Text("查询全部睡眠记录")
        }
    }
}

@Composable
private fun AudioInfoApiTest(model: DebugViewModel) {
    ExpandableItem(
        title = "接口测试",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        TextButton(onClick = { model.postInstructions() }) {
            Text("postInstructions")
        }
        TextButton(onClick = { model.postStatusReport() }) {
            Text("postStatusReport")
        }
        TextButton(onClick = { model.postPoints() }) {
            Text("postPoints")
        }
        TextButton(onClick = { model.getSongInfo() }) {
            Text("getSongInfo")
        }
    }
}

@Composable
private fun SubscribeTest() {
    val context = LocalContext.current
    // Jobs launched from this scope are cancelled when SubscribeTest leaves composition, so a
    // report in flight can be dropped.
    val scope = rememberCoroutineScope()
    ExpandableItem(
        title = "订阅测试",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        val textFieldValueState =
            remember {
                // Starting value for the subscribe request. Plain remember resets it after
                // recreation.
                mutableStateOf(TextFieldValue("6"))
            }
        TextField(
            value = textFieldValueState.value, onValueChange = {
                textFieldValueState.value = it
            }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
        TextButton(onClick = {
            scope.launch {
                // Text that does not parse as an Int (empty, or beyond Int.MAX_VALUE) sends 8, not
                // the field's initial 6, while the label still shows the raw text.
                context.subscribe(textFieldValueState.value.text.toIntOrNull() ?: 8)
            }
        }) {
            Text("上报后台接口=${textFieldValueState.value.text}")
        }
        TextButton(onClick = {
            scope.launch {
                // createTimestamp is in seconds (1_700_000_000_123 ms gives 1_700_000_000).
                // createTime uses the device's default time zone and a separate clock read, so the
                // two can differ by a second.
                SubscribeReporter.reportData(
                    SubscriptionData(
                        trackId = -1,
                        playDuration = 0L,
                        playCount = 1,
                        deviceModel = "2013050",
                        appVersion = "1.0.9",
                        createTimestamp = (System.currentTimeMillis() / 1000),
                        createTime = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        ).format(System.currentTimeMillis()),
                        type = 1
                    )
                )
            }
        }) {
            Text("上报数据库")
        }
        TextButton(onClick = {
            scope.launch {
                SubscribeReporter.checkSubscribe()
            }
        }) {
            Text("检测订阅状态")
        }
    }
}
