package com.lingyun.lib.component.plugin

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.Collections

class PluginManagerTest {

    interface Greeter

    private val started = Collections.synchronizedList(mutableListOf<String>())

    private inner class TestPlugin(name: String) : AbstractPlugin(CoroutineScope(Dispatchers.Default), name), Greeter {
        override suspend fun config(context: PluginContext) {
            started.add(name)
            registerService(Greeter::class.java, this)
        }

        override fun executeAsync(context: PluginContext): Deferred<Any> = CompletableDeferred(true)
    }

    @Test
    fun pluginsStartInDependencyOrderAndACircleIsRefused(): Unit = runBlocking {
        val user = TestPlugin("User")
        val repository = TestPlugin("Repository")
        val uav = TestPlugin("Uav")
        listOf(uav, repository, user).forEach { PluginManager.registerPlugin(it) }
        PluginManager.dependenciesOn(uav, repository)
        PluginManager.dependenciesOn(repository, user)
        PluginManager.checkCloseCircle()
        PluginManager.optimizationHierarchy()

        withTimeout(5000) { PluginManager.startPlugin(PluginContext()).join() }

        assertEquals(listOf("User", "Repository", "Uav"), started)
        assertSame(repository, PluginManager.getPlugin("Repository")!!.getServiceAsync(Greeter::class.java).await())

        PluginManager.dependenciesOn(user, uav)
        assertThrows(IllegalStateException::class.java) { PluginManager.checkCloseCircle() }
    }
}
