/*
 * Runs groups of asynchronous tasks and reports their progress to registered listeners. A Task
 * hands its callback a continuation and stays suspended until the callback resumes it through
 * finish. A TaskSet runs its children either one after another or all at once and then awaits
 * them. TaskLinkBuilder turns chains of tasks into a parallel set of sequential sets. The
 * controller's execute starts the root task on the main dispatcher and, once it returns, tells
 * each listener that all tasks finished.
 */
package com.cs.bd.commerce.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskController {
    /**
     * Guarded by its own monitor; every notification iterates a copy, so a listener may register
     * or unregister from inside a callback.
     */
    private val listeners = ArrayList<TaskStateListener>()

    private fun listenerSnapshot(): List<TaskStateListener> =
        synchronized(listeners) { ArrayList(listeners) }

    /**
     * The callback must eventually call finish with the continuation it received, or execute never
     * returns; the dispatcher decides where a parent TaskSet runs this task.
     */
    inner class Task<T>(
        override var tag: String? = null,
        val dispatcher: CoroutineDispatcher,
        private val callback: (ITask<T>, Continuation<T>) -> Unit
    ) : ITask<T> {
        override suspend fun execute(): T {
            return suspendCoroutine {
                listenerSnapshot().forEach { listener ->
                    listener.onTaskStarted(this)
                }
                // Listeners hear the start before the callback runs, so even a callback that
                // finishes at once reports start before finish.
                callback(this, it)
            }
        }

        override fun <T> finish(cont: Continuation<T>, result: T) {
            listenerSnapshot().forEach { listener ->
                listener.onTaskFinished(this)
            }
            cont.resume(result)
        }
    }

    inner class TaskSet(override var tag: String? = null, private val isSequential: Boolean) :
        ITask<Unit> {
        /**
         * Stays null until addTasks is called; with a null list execute returns without notifying
         * any listener.
         */
        private var tasks: ArrayList<ITask<*>>? = null

        fun addTasks(tasks: ArrayList<ITask<*>>) {
            // Keeps the caller's list object itself and discards tasks added earlier.
            this.tasks = tasks
        }

        /**
         * Appends to the current list, creating it on first use.
         */
        fun addTasks(vararg tasks: ITask<*>) {
            if (this.tasks == null) {
                this.tasks = ArrayList()
            }
            tasks.forEach {
                this.tasks!!.add(it)
            }
        }

        override suspend fun execute() {
            if (tasks == null) {
                return
            }
            listenerSnapshot().forEach { listener ->
                listener.onTaskStarted(this)
            }
            if (isSequential) {
                // Run the sub-tasks one after another
                tasks!!.forEach { task ->
                    if (task is Task<*>) {
                        // Each child Task runs on its own dispatcher and nested sets run on the
                        // main dispatcher; children of any other ITask type are skipped.
                        withContext(task.dispatcher) {
                            task.execute()
                        }
                    }
                    if (task is TaskSet) {
                        withContext(Dispatchers.Main) {
                            task.execute()
                        }
                    }
                }
            } else {
                // Start all sub-tasks at once, then wait for each of them
                val createdTasks = tasks!!.map { task ->
                    if (task is Task<*>) {
                        // Every child is started before any is awaited, so their run times
                        // overlap; other ITask types map to null and are not awaited.
                        GlobalScope.async(task.dispatcher) { task.execute() }
                    } else {
                        if (task is TaskSet) {
                            GlobalScope.async(Dispatchers.Main) { task.execute() }
                        } else {
                            null
                        }
                    }
                }
                createdTasks.forEach { job ->
                    job?.await()
                }
            }
            listenerSnapshot().forEach { listener ->
                listener.onTaskFinished(this)
            }
        }

        /**
         * Resumes the waiting caller first and notifies listeners afterwards.
         */
        override fun <T> finish(cont: Continuation<T>, result: T) {
            cont.resume(result)
            listenerSnapshot().forEach { listener ->
                listener.onTaskFinished(this)
            }
        }
    }

    interface TaskStateListener {
        fun onTaskStarted(task: ITask<*>)
        fun onTaskFinished(task: ITask<*>)
        fun onAllTasksFinished()
    }

    interface ITask<T> {
        suspend fun execute(): T
        var tag: String?
        fun <T> finish(cont: Continuation<T>, result: T)
    }

    inner class TaskLinkBuilder {
        private val links = ArrayList<TaskLink>()

        inner class TaskLink {
            internal val list = ArrayList<ITask<*>>()

            fun addTask(task: ITask<*>): TaskLink {
                list.add(task)
                return this
            }
        }

        // Links run in parallel; the tasks within one link run sequentially
        fun build(): TaskSet {
            val taskSet = TaskSet("taskSet", false)
            val tasks = ArrayList<ITask<*>>()
            // For links [A], [B, C] and an empty one, the result is a parallel set holding A and a
            // sequential set named taskSet_1 with B then C; the empty link is dropped.
            for ((i, link) in links.withIndex()) {
                if (link.list.isNotEmpty()) {
                    if (link.list.size == 1) {
                        tasks.add(link.list[0])
                    } else {
                        val sequentialTasks = TaskSet("taskSet_$i", true)
                        // The link's own list is shared, so tasks added to that link after build
                        // also join this sequential set.
                        sequentialTasks.addTasks(link.list)
                        tasks.add(sequentialTasks)
                    }
                }
            }
            taskSet.addTasks(tasks)
            return taskSet
        }

        fun newTaskLink(): TaskLink {
            val taskLink = TaskLink()
            links.add(taskLink)
            return taskLink
        }
    }

    /**
     * Returns at once; onAllTasksFinished fires only after the root task's execute returns.
     */
    fun execute(task: ITask<*>) {
        GlobalScope.launch(Dispatchers.Main) {
            task.execute()
            listenerSnapshot().forEach { listener ->
                listener.onAllTasksFinished()
            }
        }
    }

    fun registerTaskStateListener(listener: TaskStateListener) {
        synchronized(listeners) {
            // A listener that is already registered is not added a second time.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun unregisterTaskStateListener(listener: TaskStateListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

}
