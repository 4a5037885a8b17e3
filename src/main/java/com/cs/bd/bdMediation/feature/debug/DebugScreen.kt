/*
 * Builds a scrollable debug screen of collapsible sections, each a set of buttons that trigger one
 * DebugViewModel operation or a subscription helper for manual testing. DebugScreen gets the view
 * model through Hilt and hands that one instance down through DebugScreenRoot to every section, so
 * all sections act on shared model state. Sections keep only small UI state of their own: a
 * recording flag, a dropdown selection and a text field. The sleep data section reads the model's
 * current sleep event category to decide whether its stop button appears. Subscription actions run
 * in a coroutine scope tied to the composition.
 */
package com.cs.bd.bdMediation.feature.debug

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
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploadProvider
import com.cs.bd.bdMediation.global.utils.LogUtils

@Composable
fun DebugScreen() {
    // hiltViewModel returns the instance scoped to the current navigation entry or activity, so
    // recompositions reuse the same model rather than creating a new one.
    val model = hiltViewModel<DebugViewModel>()
    // A transparent surface leaves the Column's 90% white background to decide what shows through
    // from behind the screen.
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
    // Modifier order matters here. The background comes before systemBarsPadding, so it also fills
    // the area behind the system bars while the content is inset. verticalScroll comes last, so
    // expanded sections taller than the screen can still be reached.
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
            // onClick takes whatever lambda the factory builds around the model. The download
            // query, sleep analysis and audio info buttons use the same pattern.
            TextButton(onClick = DebugScreenTestDownloadAction(model)) {
                Text("testDownload")
            }
            TextButton(onClick = DebugScreenQueryDownloadAction(model)) {
                Text("queryDownload")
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
        // This uses plain remember, unlike selectedCategory below, so the flag resets to false
        // after a configuration change even if the model is still recording.
        var isRecording by remember {
            mutableStateOf(false)
        }
        // One button toggles: the first press starts recording and sets the flag, and the next
        // press stops it and clears the flag.
        TextButton(onClick = {
            if (!isRecording) {
                model.startRecord(context)
                isRecording = true
            } else {
                model.stopRecord(context)
                isRecording = false
            }
        }) {
            Text("开始/停止录音")
        }
        // This stops unconditionally and clears the flag, even when no recording was started
        // through the toggle.
        TextButton(onClick = {
            model.stopRecord(context)
            isRecording = false
        }) {
            Text("结束录音")
        }
        TextButton(onClick = SleepAnalysisClassifierAction(model, context)) {
            Text("获取睡眠分析结果")
        }
        // An empty string is shown when idle, so the text keeps its place in the column.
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
        TextButton(onClick = SleepDataStartAction(model), content = ComposableSingletonsDebugScreen.lambda15)
        TextButton(onClick = SleepDataUpdateSleepTimeAction(model), content = ComposableSingletonsDebugScreen.lambda16)
        // expanded controls only the dropdown's visibility. The category button opens it, and a
        // dismiss or a selection closes it.
        var expanded by remember { mutableStateOf(false) }
        // rememberSaveable keeps the chosen category across configuration changes, starting from
        // ENVIRONMENTAL_NOISE.
        var selectedCategory by rememberSaveable {
            mutableStateOf(EventCategory.ENVIRONMENTAL_NOISE)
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
                    // There is one menu item per enum entry, in declaration order, each labelled
                    // with toString. Clicking one sets the category and closes the menu in the
                    // same handler.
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
            // Starts an event with whatever category is selected at click time, for example
            // ENVIRONMENTAL_NOISE if the menu was never opened.
            Button(onClick = {
                model.startSleepEvent(selectedCategory)
            }, content = ComposableSingletonsDebugScreen.lambda17)
        }
        // The stop button appears only while the model reports a non-null current category, and
        // its label names that category.
        val sleepCategory = model.currentSleepEventCategory.value
        if (sleepCategory != null) {
            TextButton(onClick = { model.stopSleepEvent() }) {
                Text("结束睡眠事件[$sleepCategory]")
            }
        }
        TextButton(onClick = {
            model.stopSleep()
        }) {
            Text("添加一条睡眠记录（睡眠结束）")
        }
        TextButton(onClick = { model.updateSleepEventDecibel() }, content = ComposableSingletonsDebugScreen.lambda9)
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
        // Each button in this section calls one model method with no arguments. Nothing returned
        // is shown on screen.
        TextButton(onClick = { model.insertSleepRecordsFromJanuaryFirstToToday() }, content = ComposableSingletonsDebugScreen.lambda11)
        TextButton(onClick = { model.addSleepReport() }, content = ComposableSingletonsDebugScreen.lambda12)
        TextButton(onClick = { model.addSleepStage() }, content = ComposableSingletonsDebugScreen.lambda10)
        TextButton(onClick = { model.generateRandomSleepStages() }, content = ComposableSingletonsDebugScreen.lambda8)

        TextButton(onClick = { model.queryTodaySleepRecord() }, content = ComposableSingletonsDebugScreen.lambda14)
        // Calls the same stopSleep as the sleep-data section.
        TextButton(onClick = { model.stopSleep() }) {
            Text("睡眠结束")
        }
        TextButton(onClick = { model.generateSleepReport() }) {
            Text("generateSleepReport")
        }
        TextButton(onClick = { model.testTimeOperate() }, content = ComposableSingletonsDebugScreen.lambda7)
        TextButton(onClick = { model.queryRecordCountInRange() }, content = ComposableSingletonsDebugScreen.lambda13)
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
        TextButton(onClick = AudioInfoFetchSleepAction(model)) {
            Text("fetchSleepAudioInfo")
        }
        TextButton(onClick = AudioInfoRefreshAudioAction(model)) {
            Text("refreshAudioCardDetails")
        }
        TextButton(onClick = AudioInfoRefreshWhiteNoiseAction(model)) {
            Text("refreshWhiteNoiseCardDetails")
        }
        TextButton(onClick = AudioInfoRefreshRecommendAction(model)) {
            Text("refreshWNRecommendCardDetails")
        }
    }
}

@Composable
private fun SubscribeTest() {
    val context = LocalContext.current
    // The scope is tied to this composable, so coroutines launched from these buttons are
    // cancelled when the section leaves the composition.
    val scope = rememberCoroutineScope()
    ExpandableItem(
        title = "订阅测试",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Holds the subscription scene number as text, starting at "6". Because it uses plain
        // remember, edits are lost on a configuration change.
        val textFieldValueState =
            remember {
                mutableStateOf(TextFieldValue("6"))
            }
        // NumberPassword only selects a numeric keyboard. The text itself is not validated, which
        // is why the launch below needs a fallback.
        TextField(
            value = textFieldValueState.value, onValueChange = {
                textFieldValueState.value = it
            }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
        TextButton(onClick = {
            scope.launch {
                // Text that does not parse as an Int falls back to 8, and the parsed value is
                // turned back into a string. For example, "06" launches "6", while "" or "abc"
                // launches "8".
                SubscribeRoute.launchSubscribe(context, "${textFieldValueState.value.text.toIntOrNull() ?: 8}")
            }
        }) {
            // The label shows the raw text, so it can differ from the value actually launched, for
            // example "abc" on screen while 8 is sent.
            Text("拉起订阅场景${textFieldValueState.value.text}")
        }
        TextButton(onClick = {
            scope.launch {
                // Uploads again the subscription rows kept in the database.
                SubInfoUploadProvider.subInfoUploader.retryUpload()
            }
        }) {
            Text("上报数据库")
        }
        TextButton(onClick = {
            scope.launch {
                // Logs the purchase flag under the view model's tag. The result is only written to
                // the log and never shown on screen.
                LogUtils.d(DebugViewModel.TAG, "订阅状态:${SubscribeManager.isPurchased()}")
            }
        }) {
            Text("检测订阅状态")
        }
    }
}
