/*
 * Adds nothing to ContainerActivity and is only a separately named activity class.
 */
package com.elvitra.maitang.Dialog

import com.syvara.core.app.base.ContainerActivity

class DialogContainerActivity:ContainerActivity() {}
