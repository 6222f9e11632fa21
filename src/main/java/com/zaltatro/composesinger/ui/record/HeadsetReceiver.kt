/*
 * HeadsetPlugReceiver subclass that adds nothing and just forwards its callback.
 */
package com.zaltatro.composesinger.ui.record

import com.zaltatro.composesinger.receiver.HeadsetPlugReceiver

class HeadsetReceiver(callback: HeadsetPlugReceiver.Callback) : HeadsetPlugReceiver(callback)
