/*
 * Counts outstanding tasks and runs the stored runnable, on the thread calling leave, each time a
 * leave drops the count to zero or below.
 */
package ai.dunno.dict.custom

class DispatchGroup {

	private var count: Int = 0
	private var runnable: Runnable? = null

	fun setCount(count: Int) {
		this.count = count
	}

	@Synchronized
	fun enter() {
		count++
	}

	@Synchronized
	fun leave() {
		count--
		notifyGroup()
	}

	fun notify(r: Runnable) {
		runnable = r
	}

	private fun notifyGroup() {
		if (count <= 0 && runnable != null) {
			runnable!!.run()
		}
	}
}
