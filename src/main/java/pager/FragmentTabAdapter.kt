package pager

typealias FragmentTabAdapter = androidx.fragment.app.FragmentPagerAdapter
