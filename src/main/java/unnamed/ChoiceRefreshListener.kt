package unnamed

/** The pull-to-refresh callback of SmartRefreshLayout (onRefresh(RefreshLayout)). */
typealias ChoiceRefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
