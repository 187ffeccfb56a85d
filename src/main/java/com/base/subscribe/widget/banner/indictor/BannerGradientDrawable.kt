package com.base.subscribe.widget.banner.indictor

/** The indicator dots' background: a plain GradientDrawable whose colour the dot animators blend. */
typealias BannerGradientDrawable = unnamed.RoundedDrawable
