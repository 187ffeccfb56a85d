package com.tools.pay

/**
 * Which pay backend the SDK talks to.
 */
sealed class Env

/** The production hosts (or PayConfig.baseUrl when set). */
object Production : Env()

/** The sandbox hosts; they win over PayConfig.baseUrl. */
object SandBox : Env()
