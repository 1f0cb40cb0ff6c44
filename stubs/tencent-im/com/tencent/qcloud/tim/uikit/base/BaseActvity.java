// Stand-in for Tencent TUIKit BaseActvity (sic): base of the chat screen.
package com.tencent.qcloud.tim.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActvity extends AppCompatActivity {
}
