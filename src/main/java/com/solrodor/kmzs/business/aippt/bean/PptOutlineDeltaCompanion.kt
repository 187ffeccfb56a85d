package com.solrodor.kmzs.business.aippt.bean

// Singleton outline delta that carries no data.
object PptOutlineDeltaCompanion : PptOutlineDelta()
