package com.zaltatro.composesinger.account

/** The account screens import the store under this package; it is the one store.LocalAccountStore. */
typealias LocalAccountStore = com.zaltatro.composesinger.store.LocalAccountStore
